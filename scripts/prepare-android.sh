#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs copied to target/aar, runs aapt over
# src/main/res and the AARs' res folders to make R for each package and the resource APK, copies R
# to ButterKnife's R2, builds the "ps" stand-in (stubs/ps) and writes Robolectric's test_config.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=${1:-$base/target}
aars=$target/aar
gen=$target/generated-sources/r
mkdir -p "$target/classes" "$target/test-classes" "$gen" "$target/native" "$target/aar-res"

# 1. AAR classes: test-only ones (androidx.test) go to test-classes, the rest to classes.
res_args=()
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  out=$target/aar-res/$name
  if [ ! -d "$out" ] || [ "$aar" -nt "$out" ]; then
    rm -rf "$out"; mkdir -p "$out"
    unzip -q -o "$aar" -d "$out"
    dest=$target/classes
    case "$name" in *.monitor) dest=$target/test-classes ;; esac
    [ -f "$out/classes.jar" ] && unzip -q -o "$out/classes.jar" '*.class' -d "$dest"
  fi
  if [ -d "$out/res" ] && [ -n "$(ls -A "$out/res")" ]; then res_args+=(-S "$out/res"); fi
done

# 2. R for the app and every module package the code imports, with the same ids; resource APK.
manifest=$base/src/main/AndroidManifest.xml
packages=com.garvoza.client.base:com.garvoza.client.lib:com.garvoza.client.personal:com.garvoza.client.daijia
packages+=:com.garvoza.client.zhuanche:com.garvoza.client.zhuanxian:com.garvoza.client.paotui
packages+=:com.garvoza.client.freight:com.garvoza.client.gasstation:com.garvoza.client.rentcar:com.garvoza.keyboard
packages+=:android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.coordinatorlayout
aapt package -f -m -J "$gen" -M "$manifest" -S "$base/src/main/res" "${res_args[@]}" \
  $([ -d "$base/src/main/assets" ] && echo -A "$base/src/main/assets") --auto-add-overlay \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$packages" -F "$target/app.ap_"

# 3. ButterKnife's R2: the same class under another name.
for r in $(find "$gen" -name R.java); do
  case "$r" in */android/support/*) continue ;; esac
  sed -e 's/public final class R {/public final class R2 {/' "$r" > "$(dirname "$r")/R2.java"
done

# 4. The native "ps" stand-in.
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$target/native/libps.so" "$base/stubs/ps/ps.c"

# 5. Robolectric reads the app (binary resources) through this file on the test class path.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$target/app.ap_
android_custom_package=com.taltanix.daijia.consumer.szxmfkhjclient
PROPS
