// Stand-in for the app's backend, written for this project: the operator's console for the home shell's
// update check (releasing an app version and taking the releases back). The app never calls these paths;
// tests reach them over HTTP because Robolectric's sandbox loads its own copy of the backend classes.
package backend;

public final class HomeRoutes {

    private HomeRoutes() {
    }

    static void install(BackendServer s) {
        // 发布新版本：name、code、desc、important（是否强制）
        s.route("console/ReleaseAppVersion", r -> {
            MineRoutes.release(r.q("name"), Integer.parseInt(r.q("code")), r.q("desc"),
                    Boolean.parseBoolean(r.q("important")));
            return true;
        });
        // 撤回首个版本之后发布的版本
        s.route("console/ResetAppVersions", r -> {
            MineRoutes.resetVersions();
            return true;
        });
    }
}
