#!/usr/bin/env bash
# TLS for the stand-in server (tests and start): a hosts file mapping every host the app names to 127.0.0.1,
# a self-signed certificate for those hosts, and a trust store holding it.
# usage: test-tls.sh <dir> <source dir>
set -euo pipefail
DIR=$1; SRC=$2; PW=changeit
[ -f "$DIR/truststore.jks" ] && exit 0
mkdir -p "$DIR"
hosts=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+\.[a-z]+' "$SRC" | sed -E 's#https?://##' | sort -u | tr '\n' ' ')
printf '127.0.0.1 localhost %s %s\n::1 localhost\n' "$hosts" "$(hostname)" > "$DIR/hosts"
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$DIR/server.p12" -storepass $PW -keypass $PW
keytool -exportcert -noprompt -alias server -keystore "$DIR/server.p12" -storepass $PW -rfc -file "$DIR/server.crt"
keytool -importcert -noprompt -alias server -file "$DIR/server.crt" \
  -storetype JKS -keystore "$DIR/truststore.jks" -storepass $PW
