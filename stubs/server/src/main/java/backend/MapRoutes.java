// Part of the backend replacement: the users' common (favourite) addresses of the map pages, kept in memory.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

final class MapRoutes {
    private MapRoutes() {
    }

    /** One saved place, as model/bean/AddressBean. */
    static final class Address {
        int commonAddressID;
        int userID;
        String customizeName;
        String addressInfo;
        String createTime;
        double ucAddressLatitude;
        double ucAddressLongitude;
        String poiId;
    }

    static void install(BackendServer s) {
        Map<Integer, Address> addresses = new LinkedHashMap<>();
        AtomicInteger nextId = new AtomicInteger(1);

        s.route("api/User/GetUserCommonAddressList", r -> {
            BackendServer.User u = s.auth(r);
            if (!r.q("UserID").isEmpty() && !r.q("UserID").equals(String.valueOf(u.id))) {
                throw BackendServer.fail("用户信息不匹配");
            }
            String key = r.q("KeyWord");
            List<Address> list = new ArrayList<>();
            synchronized (addresses) {
                for (Address a : addresses.values()) {
                    if (a.userID == u.id && (key.isEmpty() || a.customizeName.contains(key) || a.addressInfo.contains(key))) {
                        list.add(a);
                    }
                }
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("result", list);
            page.put("pageCount", list.isEmpty() ? 0 : 1);
            return page;
        });
        s.route("api/User/UserCommonAddressAdd", r -> {
            BackendServer.User u = s.auth(r);
            Address a = fields(r.body, new Address());
            synchronized (addresses) {
                for (Address o : addresses.values()) {
                    if (o.userID == u.id && o.customizeName.equals(a.customizeName)) {
                        throw BackendServer.fail("该备注名称已存在");
                    }
                }
                a.commonAddressID = nextId.getAndIncrement();
                a.userID = u.id;
                a.createTime = BackendServer.now();
                addresses.put(a.commonAddressID, a);
            }
            return true;
        });
        s.route("api/User/UserCommonAddressUpdate", r -> {
            BackendServer.User u = s.auth(r);
            synchronized (addresses) {
                Address a = own(addresses, u, BackendServer.str(r.body, "commonAddressID"));
                fields(r.body, a);
            }
            return true;
        });
        s.route("api/User/UserCommonAddressDel", r -> {
            BackendServer.User u = s.auth(r);
            synchronized (addresses) {
                addresses.remove(own(addresses, u, r.q("CommonAddressID")).commonAddressID);
            }
            return true;
        });
    }

    private static Address own(Map<Integer, Address> addresses, BackendServer.User u, String id) {
        Address a;
        try {
            a = addresses.get(Integer.parseInt(id.trim()));
        } catch (NumberFormatException e) {
            a = null;
        }
        if (a == null || a.userID != u.id) {
            throw BackendServer.fail("常用地点不存在");
        }
        return a;
    }

    /** Copies the editable fields of an AddressBean body; the name and the coordinates must be set. */
    private static Address fields(JsonObject b, Address a) {
        String name = BackendServer.str(b, "customizeName").trim();
        double lat, lng;
        try {
            lat = Double.parseDouble(BackendServer.str(b, "ucAddressLatitude"));
            lng = Double.parseDouble(BackendServer.str(b, "ucAddressLongitude"));
        } catch (NumberFormatException e) {
            throw BackendServer.fail("坐标无效");
        }
        if (name.isEmpty()) {
            throw BackendServer.fail("备注不能为空");
        }
        if (Math.abs(lat) > 90 || Math.abs(lng) > 180 || (lat == 0 && lng == 0)) {
            throw BackendServer.fail("坐标无效");
        }
        a.customizeName = name;
        a.addressInfo = BackendServer.str(b, "addressInfo");
        a.ucAddressLatitude = lat;
        a.ucAddressLongitude = lng;
        a.poiId = BackendServer.str(b, "poiId");
        return a;
    }
}
