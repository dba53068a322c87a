#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources).
# 1. stages src/main/java (less the files listed in build-excludes.txt) and stubs/ into target/staged-sources,
#    and pins the resource ids the code reads through its numeric tables (res-pins.py -> target/pinned-res)
# 2. unpacks every AAR listed in target/aars.txt (written by dependency:build-classpath)
# 3. copies their classes (classes.jar, libs/*.jar) into target/classes -> on the compile + test classpath
# 4. runs Debian's aapt (aapt1) over the app res + every AAR's res: R.java for the app package, the
#    extra packages given as $1 and every AAR package; resource APK target/app.ap_ for Robolectric
# 5. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
trap 'echo "android-res.sh: failed at line $LINENO" >&2' ERR
cd "$(dirname "$0")"
EXTRA_PACKAGES=$1
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
T=target
manifest_package() { sed -n 's/.*package="\([^"]*\)".*/\1/p;T;q' "$1"; }

rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/test-classes/com/android/tools
res_dirs=()
packages=$EXTRA_PACKAGES
IFS=: read -ra aars < $T/aars.txt || true # (the file has no trailing newline)
for aar in "${aars[@]}"; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $T/classes; fi
  done
  if [ -z "$(find "$d/res" -type f -print -quit 2>/dev/null)" ]; then continue; fi # no resources
  # AARs are built with aapt2; rewrite the few aapt2-only constructs that aapt1 rejects:
  #  <id name="x"/>                      -> <item type="id" name="x"/>
  #  <attr format="..." name="android:x"> -> <attr name="android:x"> (re-declaring a framework attr's format)
  #  "@id/x" forward references           -> "@+id/x"
  find "$d/res" -name '*.xml' -path '*/res/values*' -exec sed -i \
    -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
  find "$d/res" -name '*.xml' ! -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  res_dirs+=(-S "$d/res")
  packages+=:$(manifest_package "$d/AndroidManifest.xml")
done

rm -rf $T/staged-sources
mkdir -p $T/staged-sources
cp -r src/main/java/. $T/staged-sources
if [ -d stubs ]; then cp -r stubs/. $T/staged-sources; fi
sed -e 's/#.*//' -e 's/[[:space:]]*$//' build-excludes.txt | while read -r f; do
  if [ -n "$f" ]; then rm -rf "$T/staged-sources/$f"; fi
done
python3 res-pins.py $T/staged-sources $T/pinned-res

assets=()
if [ -d src/main/assets ]; then assets=(-A src/main/assets); fi
"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S $T/pinned-res -S src/main/res "${res_dirs[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" -J $T/generated-sources/r --extra-packages "$packages" -F $T/app.ap_

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=$(manifest_package src/main/AndroidManifest.xml)
PROPS

