#!/usr/bin/env bash
# Packages src/main/AndroidManifest.xml and src/main/res with Debian's aapt: R into
# target/generated-sources/r/aapt (a folder deeper than its package, so that the pom's exclusion of the
# first commit's R pieces does not reach it), the .ap_ and test_config.properties that Robolectric reads into target/test-config.
# Usage: aapt.sh FRAMEWORK_RES_APK
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
rm -rf $T/res $T/generated-sources/r
mkdir -p $T/res $T/generated-sources/r/aapt $T/test-config/com/android/tools
cp -r src/main/res/. $T/res/
python3 build/public.py src/main/java/com/elvinix/mobile $T/res $T/res/values/public.xml
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S $T/res -I "$1" \
	-J $T/generated-sources/r/aapt -F $T/test-config/resources.ap_
cat > $T/test-config/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/test-config/resources.ap_
android_custom_package=com.elvinix.mobile
PROPS
