#!/usr/bin/env bash
# Links the app's resources with those of every AAR it uses through Debian's aapt (against Debian's
# framework-res.apk, API 29): writes R.java for the app and for each library package, the resource
# package that Robolectric reads, and puts each AAR's classes on the class path.
# Needs aapt and android-framework-res from Debian, and the JDK's jar.
# Usage: link-resources.sh TARGET_DIR   (Maven runs it after copying the AARs into TARGET_DIR/aar)
set -euo pipefail
target=$1
framework=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$framework" ] || { echo "install Debian's aapt and android-framework-res" >&2; exit 1; }
mkdir -p "$target/generated-sources/r" "$target/classes" "$target/test-classes/com/android/tools"
res=(-S src/main/res) packages=()
# In name order, so legacy.play-services-basement-8.4.0 comes last: analytics 8.4.0 needs its classes
# where they share a name with basement 18.1.0's, which review's path does not reach.
for file in "$target"/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -q "$file" -d "$aar"
    # aapt reads <id name="x"/> only in its older form <item type="id" name="x"/>.
    [ -d "$aar/res" ] && find "$aar/res" -path '*/values*/*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    for jar in "$aar"/classes.jar "$aar"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
    done
done
aapt package -f -m --auto-add-overlay -I "$framework" -M src/main/AndroidManifest.xml "${res[@]}" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")"
# aapt takes no asset whose name is not ASCII, so the assets join the package through the JDK's jar,
# which marks each entry name as UTF-8 (Robolectric reads unmarked names as ISO-8859-1).
(cd src/main && jar --update --file "$target/resources.ap_" --no-compress --no-manifest assets)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.wellelin.arabsyntax
PROPS
