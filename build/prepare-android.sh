#!/usr/bin/env bash
# Run by Maven (maven-antrun-plugin, phase generate-sources). Do not run by hand.
# Input : target/aar/main/*.aar and target/aar/test/*.aar (put there by maven-dependency-plugin:copy-dependencies)
# Output: AAR classes in target/classes (main) / target/test-classes (test-only AARs),
#         R.java for the app and for every AAR package in target/generated-sources/aapt,
#         compiled resources in target/android/resources.ap_ (read by Robolectric via test_config.properties).
# Env   : JARJAR_CP  classpath holding org.pantsbuild:jarjar (for "jetifying" old android.support libraries)
#         FRAMEWORK_RES  framework-res.apk passed to aapt -I
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
X=$T/aar/x
rm -rf "$X" "$T/generated-sources/aapt" "$T/android"
mkdir -p "$X" "$T/classes" "$T/test-classes" "$T/generated-sources/aapt" "$T/android"

# Jetifier-like rewrite for pre-androidx libraries (e.g. slidinguppanel 3.4.0 -> android.support.v4/v7).
cat > "$X/jetify.rules" <<'RULES'
rule android.support.v4.view.* androidx.core.view.@1
rule android.support.v4.widget.* androidx.core.widget.@1
rule android.support.v4.content.* androidx.core.content.@1
rule android.support.v4.graphics.** androidx.core.graphics.@1
rule android.support.v7.widget.RecyclerView* androidx.recyclerview.widget.RecyclerView@1
rule android.support.annotation.* androidx.annotation.@1
RULES

res_args=()
pkgs=()
for aar in "$T"/aar/main/*.aar; do
  name=$(basename "$aar" .aar)
  d="$X/$name"
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for jar in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$jar" ] || continue
    case "$name" in
      androidx.*|com.google.android.material.*) ;;   # already androidx
      *) if unzip -p "$jar" | grep -a 'android/support/' >/dev/null; then
           java -cp "$JARJAR_CP" org.pantsbuild.jarjar.Main process "$X/jetify.rules" "$jar" "$jar.jetified"
           mv "$jar.jetified" "$jar"
           echo "jetified $name/$(basename "$jar")"
         fi ;;
    esac
    unzip -q -o "$jar" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # AARs are built for aapt2; rewrite the two aapt2-only forms that aapt v1 rejects:
    #   <id name="x"/>                       -> <item type="id" name="x"/>
    #   <attr format="..." name="android:x"/> -> <attr name="android:x"/>  (v1: "already been defined")
    find "$d/res" -path '*/values*/*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    res_args+=(-S "$d/res")
  fi
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && pkgs+=("$pkg")
done

# Test-only AARs (androidx.test:monitor etc. pulled in by Robolectric): classes only.
for aar in "$T"/aar/test/*.aar; do
  [ -f "$aar" ] || continue
  unzip -p "$aar" classes.jar > "$X/tmp.jar"
  unzip -q -o "$X/tmp.jar" -d "$T/test-classes"
done

# aapt v1 cannot resolve forward references such as @id/x used before @+id/x (material's layouts do that).
# Declare every id the AARs' R.txt list up front, in a lowest-priority resource dir.
mkdir -p "$X/_ids/res/values"
{ echo '<resources>'
  cat "$X"/*/R.txt 2>/dev/null | awk '$1=="int" && $2=="id" {print $3}' | sort -u | sed 's#.*#  <item type="id" name="&"/>#'
  echo '</resources>'; } > "$X/_ids/res/values/aar_ids.xml"
res_args+=(-S "$X/_ids/res")

# The backend stand-in's self-signed TLS cert for the app's own hosts (see stubs/backend/hosts + surefire argLine).
if [ ! -f "$T/tls/trust.p12" ]; then
  mkdir -p "$T/tls"
  keytool -genkeypair -keystore "$T/tls/server.p12" -storetype PKCS12 -storepass changeit -keypass changeit \
    -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname CN=files.example \
    -ext SAN=dns:files.example,dns:updates.example,dns:localhost,ip:127.0.0.1 >/dev/null 2>&1
  keytool -exportcert -keystore "$T/tls/server.p12" -storepass changeit -alias server -file "$T/tls/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -keystore "$T/tls/trust.p12" -storetype PKCS12 -storepass changeit \
    -alias server -file "$T/tls/server.crt" >/dev/null 2>&1
fi

extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}" \
  -J "$T/generated-sources/aapt" \
  --extra-packages "$extra" \
  -F "$T/android/resources.ap_"
