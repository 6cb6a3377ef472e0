#!/bin/sh
# Compile Android resources with aapt1 (Debian: apt-get install -y aapt android-framework-res).
# usage: android-res.sh <basedir> <builddir> [aapt] [framework-res.apk]
# in : <builddir>/aar-files/{main,test}/*.aar  (copied there by maven-dependency-plugin)
#      each is unzipped to <builddir>/aars/<name>/ resp. <builddir>/aars-test/<name>/
# out: <builddir>/generated-sources/r/**/R.java   (app package + every library package with an R.txt)
#      <builddir>/resources.ap_                   (binary resources + manifest, for Robolectric)
#      <builddir>/generated-test-resources/robolectric/com/android/tools/test_config.properties
set -eu
B=$1; T=$2; AAPT=${3:-aapt}; FW=${4:-/usr/share/android-framework-res/framework-res.apk}
command -v "$AAPT" >/dev/null 2>&1 || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW not found: apt-get install -y android-framework-res" >&2; exit 1; }

# 1. unzip the AARs (unzip if present, else the JDK's jar tool)
unz() { # unz <archive> <dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}
for kind in main test; do
  out=$T/aars; [ $kind = test ] && out=$T/aars-test
  mkdir -p "$out"
  for f in "$T/aar-files/$kind"/*.aar; do
    [ -f "$f" ] || continue
    d=$out/$(basename "$f" .aar)
    [ -f "$d/.unzipped" ] && [ "$d/.unzipped" -nt "$f" ] && continue
    rm -rf "$d"; unz "$(cd "$(dirname "$f")" && pwd)/$(basename "$f")" "$d"
    # aapt2-isms that aapt1 rejects, rewritten to equivalent aapt1 syntax:
    #  <id name="x"/>                          -> <item type="id" name="x"/>  ("Found tag id where item is expected")
    #  <attr format=".." name="android:x"/>    -> <attr name="android:x"/>    ("Attribute android:x has already been defined")
    #  forward references "@id/x" (in layouts) -> "@+id/x"                   ("No resource found that matches the given name")
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
        -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
        -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' \
        -e 's#<attr name="\(android:[^"]*\)" format="[^"]*"#<attr name="\1"#g' {} +
      find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$d/.unzipped"
  done
done

# 2. The Debian framework is API 29. Newer AARs reference framework attributes added later
# (androidx.core >= 1.7: android:lStar, API 31). Build a tiny extra "android" package (id 0x01,
# aapt -x) that declares just those attributes with their real public ids (from android.R.attr
# of the API 35 android-all jar), and pass it as a second -I.
S=$T/aapt-framework-stub
rm -rf "$S"; mkdir -p "$S/res/values"
printf '%s\n' '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$S/AndroidManifest.xml"
{
  echo '<resources>'
  # name format public-id
  while read -r name fmt id; do
    [ -n "$name" ] || continue
    echo "  <attr name=\"$name\" format=\"$fmt\"/><public type=\"attr\" name=\"$name\" id=\"$id\"/>"
  done <<ATTRS
lStar float 0x01010647
ATTRS
  echo '</resources>'
} > "$S/res/values/attrs.xml"
"$AAPT" package -f -x -M "$S/AndroidManifest.xml" -S "$S/res" -F "$S/android-stub.apk"

# 3. aapt. App resources first: with several -S, the left-most wins
RES="-S $B/src/main/res"
[ -d "$B/stubs/src/main/res" ] && RES="$RES -S $B/stubs/src/main/res"
ASSETS=""
[ -d "$B/src/main/assets" ] && ASSETS="-A $B/src/main/assets"
PKGS=""
for d in "$T"/aars/*/; do
  d=${d%/}
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  [ -d "$d/assets" ] && ASSETS="$ASSETS -A $d/assets"
  # an AAR whose R.txt is non-empty has classes that refer to <its package>.R
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
# the project's com.example.libasr and the stand-ins with resources use R classes of their own
# (com.baidu.baidumapsdk_api: the Baidu walk-navigation SDK's R that ArWalkNaviResources names)
PKGS="$PKGS:com.example.libasr:com.xuexiang.xui:com.baidu.baidumapsdk_api:com.xuexiang.xqrcode"
PKGS=$(echo "${PKGS#:}" | tr ':' '\n' | sort -u | paste -sd: -)

R=$T/generated-sources/r
rm -rf "$R" "$T/resources.ap_"; mkdir -p "$R"
rc=0
# shellcheck disable=SC2086
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" $RES $ASSETS \
  --extra-packages "$PKGS" \
  -I "$FW" -I "$S/android-stub.apk" \
  -J "$R" -F "$T/resources.ap_" > "$T/aapt.log" 2>&1 || rc=$?
# drop the harmless warnings caused by the stub's sparse attr table
grep -v -e 'entry count inconsistent' -e 'is beyond type entryCount' "$T/aapt.log" >&2 || true
[ "$rc" = 0 ] || { echo "aapt failed (exit $rc)" >&2; exit 1; }

# 4. Robolectric (binary resources mode) reads com/android/tools/test_config.properties from the class path
C=$T/generated-test-resources/robolectric/com/android/tools
mkdir -p "$C"
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$B/src/main/AndroidManifest.xml" | head -n 1)
{
  echo "android_merged_manifest=$(cd "$B/src/main" && pwd)/AndroidManifest.xml"
  echo "android_resource_apk=$(cd "$T" && pwd)/resources.ap_"
  echo "android_custom_package=$APP_PKG"
} > "$C/test_config.properties"
echo "aapt: $(echo "$PKGS" | tr ':' '\n' | wc -l) library R classes + $APP_PKG.R"
