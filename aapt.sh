#!/bin/bash
# Unzips the AARs' classes into target/classes and builds R (for the manifest package, every AAR's
# package and each package that src/ imports R from) and the resource table with Debian's aapt.
set -e
cd "$(dirname "$0")"
t=$(realpath -m ${BUILD_DIR:-target}); here=$PWD
mkdir -p $t/classes $t/generated-sources/r
res=() pkgs=(com.talbevia.live com.galmeto.base com.galmeto.live com.galmeto.module.chat com.galmeto.moudule.user com.galmeto.biz.login com.pince.game)
for a in target/aars/*.aar; do
  d=$t/aar-x/$(basename ${a%.aar}); mkdir -p $d
  [ -f $d/.done ] || { (cd $d && unzip -qo $here/$a classes.jar 'libs/*.jar' 'res/*' AndroidManifest.xml 2>/dev/null || true)
    # META-INF/*.kotlin_module stays: Kotlin finds top-level extensions (lifecycleScope) through it
    for j in $d/classes.jar $d/libs/*.jar; do [ -f $j ] && (cd $t/classes && unzip -qo $j -x "META-INF/MANIFEST.MF" "META-INF/*.SF" "META-INF/*.RSA" 2>/dev/null || true); done
    # aapt (v1) reads <item type="id"/> but not the <id/> form that newer AARs use
    [ -d $d/res ] && find $d/res -name '*.xml' -path '*values*' -exec sed -i 's#<id name="\([^"]*\)"\s*/>#<item type="id" name="\1"/>#g' {} +
    touch $d/.done; }
  [ -d $d/res ] && res+=(-S $d/res)
  [ -f $d/AndroidManifest.xml ] && pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $t/resources.ap_
mkdir -p $t/test-classes/com/android/tools
cat > $t/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.xindong.chat.app
P
