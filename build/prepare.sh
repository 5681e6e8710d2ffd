#!/usr/bin/env bash
# Runs before Maven compiles: unpacks the AARs that pom.xml lists (execution "aars"), merges
# their classes into target/aapt/aar-classes.jar, and has Debian's aapt make R and the
# resource apk from src/main/res and the AARs' resources, for the build and for Robolectric.
set -euo pipefail
cd "$(dirname "$0")/.."
out=target/aapt
rm -rf "$out" target/classes target/backend && mkdir -p target/backend "$out/classes" "$out/res" "$out/gen" "$out/test-config/com/android/tools"
mvn -q -B dependency:copy@aars
res_args=() pkgs=()
for aar in target/aar/*.aar; do
  name=$(basename "$aar" .aar)
  mkdir -p "$out/x/$name" && unzip -q -o "$aar" -d "$out/x/$name"
  [ -f "$out/x/$name/classes.jar" ] && unzip -q -o "$out/x/$name/classes.jar" -d "$out/classes"
  if [ -d "$out/x/$name/res" ] && [ -n "$(ls -A "$out/x/$name/res")" ]; then
    # aapt 1 reads <item type="id"> where newer libraries write <id>
    find "$out/x/$name/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' {} +
    res_args+=(-S "$out/x/$name/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/x/$name/AndroidManifest.xml" | head -1)")
  fi
done
(cd "$out/classes" && jar cf ../aar-classes.jar .)
manifest=$PWD/src/main/AndroidManifest.xml
aapt package -f -m -J "$out/gen" -F "$PWD/$out/resources.ap_" -M "$manifest" -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --auto-add-overlay \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$out/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$manifest
android_resource_apk=$PWD/$out/resources.ap_
android_custom_package=com.freevpn.fast.unlimited.proxy
PROPS
# The backend replacement's TLS key for localhost and the report host, a trust store holding its
# certificate, and the hosts file that the test JVM resolves names from (both to this machine)
printf '127.0.0.1 localhost upload.localhost\n' > target/backend/hosts
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
  -ext SAN=dns:localhost,dns:upload.localhost -keystore target/backend/backend.p12 -storetype PKCS12 -storepass backend -keypass backend
keytool -exportcert -alias backend -keystore target/backend/backend.p12 -storepass backend -file target/backend/backend.crt
keytool -importcert -noprompt -alias backend -file target/backend/backend.crt -keystore target/backend/trust.p12 \
  -storetype PKCS12 -storepass backend
