#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml): unpacks the AARs that Maven resolved, puts
# their classes on the class path, links all resources with Debian's aapt2 under the numbers that
# the committed R.java gives, and writes the libraries' R classes and Robolectric's test config.
# Its argument is the version of org.robolectric:android-all.
set -euo pipefail
out=target/android
rm -rf "$out"
mkdir -p "$out/aar" "$out/res" "$out/r" target/classes target/test-classes/com/android/tools target/tmp

unpack() { # AAR, folder for its classes; leaves the AAR's folder in $dir
  dir="$out/aar/$(basename "$1" .aar)"
  unzip -qo "$1" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
  done
}
# The tests' AARs (androidx.test) belong on the test class path only.
for aar in $(tr ':' ' ' < target/test-aars.txt); do unpack "$aar" target/test-classes; done

libs=()
packages=()
for aar in $(tr ':' ' ' < target/aars.txt); do
  unpack "$aar" target/classes
  if [ -d "$dir/res" ]; then
    aapt2 compile --dir "$dir/res" -o "$dir.zip"
    libs+=(-R "$dir.zip")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done
aapt2 compile --dir src/main/res -o "$out/res/app.zip"

# Every resource keeps the number that R.java gives it: "public static int name = N;" under
# "class type" becomes "com.privozo.netoptimize:type/name = 0x..".
awk '/static final class/ { type = $5 }
     /public static int/ { sub(";", "", $6); printf "com.privozo.netoptimize:%s/%s = 0x%08x\n", type, $4, $6 }' \
  src/main/java/com/privozo/netoptimize/R.java > "$out/ids.txt"

link() {
  aapt2 link -o "$1" -A "$2" -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --stable-ids "$out/ids.txt" --auto-add-overlay \
    "${libs[@]}" -R "$out/res/app.zip" "${@:3}"
}
link "$out/resources.ap_" src/main/assets --java "$out/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
# The app's own R.java is the committed one.
rm "$out/r/com/privozo/netoptimize/R.java"
# Tests scan a server list of this machine's loopback addresses and of names that don't resolve.
link "$out/test-resources.ap_" src/test/assets

here=$(pwd)
cat > target/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/test/assets
android_resource_apk=$here/$out/test-resources.ap_
android_custom_package=com.privozo.netoptimize
CONFIG
echo "org.robolectric\:android-all\:$1=$(cat target/android-all.txt)" \
  > target/test-classes/robolectric-deps.properties
