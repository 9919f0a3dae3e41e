#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied to target/aars (classes onto the class
# paths, res/ to aapt), runs Debian's aapt for R and the resources apk that Robolectric reads,
# and makes the coin service stand-in's self-signed certificate when it is missing.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
exploded=$target/aars/exploded
mkdir -p "$exploded" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

unpack() { # unpack AAR CLASSES_DIR: prints the AAR's res folder when it has one
    local aar=$1 dir=$exploded/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    rm -rf "$2/META-INF"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then echo "-S $dir/res"; fi
}

res_args=()
for aar in "$target"/aars/compile/*.aar; do
    res_args+=($(unpack "$aar" "$target/classes"))
done
for aar in "$target"/aars/test/*.aar; do
    [ -f "$target/aars/compile/$(basename "$aar")" ] || unpack "$aar" "$target/test-classes" >/dev/null
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages android.support.v7.appcompat:android.support.v7.cardview:android.support.coordinatorlayout:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition:com.google.zxing.client.android

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.wallet.dcmc
PROPS

# The stand-in's certificate covers every host name in stubs/hosts.
standin=$target/standin
if [ ! -f "$standin/truststore.p12" ]; then
    mkdir -p "$standin"
    san=$(awk '!/^#/ && NF > 1 { for (i = 2; i <= NF; i++) printf "dns:%s,", $i }' stubs/hosts)ip:127.0.0.1
    keytool -genkeypair -keystore "$standin/keystore.p12" -storetype PKCS12 -storepass standin \
        -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=coin-service-standin -ext "SAN=$san" 2>/dev/null
    keytool -exportcert -keystore "$standin/keystore.p12" -storepass standin -alias standin -file "$standin/standin.crt" 2>/dev/null
    keytool -importcert -noprompt -keystore "$standin/truststore.p12" -storetype PKCS12 -storepass standin \
        -alias standin -file "$standin/standin.crt" 2>/dev/null
fi
