#!/usr/bin/env bash
# Called by Maven (antrun, generate-sources). Usage: android-res.sh <basedir> <target dir> <framework apk>
#  1. explodes every AAR copied by maven-dependency-plugin into target/aar/{main,test}/<artifactId>-<version>/
#  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (main) or target/test-classes (test)
#  3. runs Debian's aapt over src/main/res + every main AAR's res -> target/generated-sources/aapt/**/R.java
#     and target/resources.ap_; the app's R also gets id_2, a copy of id (the code reads both)
#  4. writes Robolectric's com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
BASE=$1; T=$2; FW=$3
GEN="$T/generated-sources/aapt"
for scope in main test; do
  rm -rf "$T/aar/$scope"; mkdir -p "$T/aar/$scope"
  out="$T/classes"; [ $scope = test ] && out="$T/test-classes"
  mkdir -p "$out"
  shopt -s nullglob
  for f in "$T/aar-files/$scope"/*.aar; do
    d="$T/aar/$scope/$(basename "$f" .aar)"
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] || continue
      unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]   # 11: nothing matched the exclude
    done
  done
  rm -f "$T/aar-files/$scope"/*.aar   # re-copied on every build, so target/aar matches the current dependency set
  shopt -u nullglob
done

# aapt2-era library resources that Debian's aapt (v1) rejects -> rewrite them in the exploded copies
fix_res() {
  local res=$1
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
    s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
    s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
    s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;
    s{<dimen\s+name="([^"]+)"\s*>\s*([-0-9.]+%p?)\s*</dimen>}{<item name="$1" type="dimen">$2</item>}g;
  '
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'
}

rm -rf "$T/aar/app-res"; cp -r "$BASE/src/main/res" "$T/aar/app-res"; fix_res "$T/aar/app-res"
res_args=(-S "$T/aar/app-res")
pkgs=()
for d in "$T"/aar/main/*/; do
  d=${d%/}
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then fix_res "$d/res"; res_args+=(-S "$d/res"); fi
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2 || true)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

asset_args=()

rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra" \
  -J "$GEN" \
  -F "$T/resources.ap_"
# assets go in with jar: aapt refuses asset folders with non-ASCII names (river/<河流>/), which the code names
if [ -d "$BASE/src/main/assets" ]; then jar --update --no-manifest --file "$T/resources.ap_" -C "$BASE/src/main" assets; fi

# the code reads ids as R.id.x and as R.id_2.x: id_2 is a copy of id
perl -0pi -e 'if (/(    public static final class id \{.*?\n    \}\n)/s) { my $c = $1; my $d = $c; $d =~ s/class id \{/class id_2 {/; s/\Q$c\E/$c$d/ }' \
  "$GEN/com/fensarel/nwapp/R.java"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
PROPS
