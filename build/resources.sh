#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path
# (target/classes) and links all resources with Debian's aapt: R.java for the app, for every
# AAR's package and for coui.support.appcompat, plus the compiled resources Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/classes/com/android/tools
res=(-S src/main/res -S stubs/res)
pkgs=coui.support.appcompat
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar/$name
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d $T/classes
    done
  fi
  # API 31's android:lStar is not in Debian's API 29 framework-res: a local attr of that name.
  # aapt v1 reads ids only as <item type="id">.
  [ -f "$dir/res/values/values.xml" ] && sed -i -e 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/' \
    -e 's/<id name="\([^"]*\)"\/>/<item type="id" name="\1"\/>/' "$dir/res/values/values.xml"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
aapt package -f -m --auto-add-overlay -I $FW -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -J $T/generated-sources/r -F $T/opsports.ap_ --extra-packages "$pkgs"
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/opsports.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.ixlalor.opsports
PROPS
