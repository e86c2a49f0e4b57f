#!/bin/bash
# Makes R.java and the resource package from src/main/res and the AARs' res; puts the AARs' classes on the class path.
# $1: the build directory (target by default).
set -e
cd "$(dirname "$0")"
t=$(realpath -m "${1:-target}")
mkdir -p $t/classes $t/generated-sources/r $t/test-classes/com/android/tools
args=() pk=(com.ximalaya.ting.android.xdeviceframework)
for a in $t/aar/*.aar; do
  d=$t/aarx/$(basename $a .aar); mkdir -p $d; (cd $d && unzip -qo $a)
  [ -f $d/classes.jar ] && (cd $t/classes && unzip -qo $d/classes.jar)
  for j in $d/libs/*.jar; do [ -f "$j" ] && (cd $t/classes && unzip -qo "$j"); done
  [ -d $d/res ] && [ -n "$(ls -A $d/res)" ] && args+=(-S $d/res)
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  [ -n "$p" ] && pk+=($p)
done
extra=$(IFS=:; echo "${pk[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$extra" \
  -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.albera.xiaoyaRok
P
