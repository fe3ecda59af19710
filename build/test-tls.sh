#!/usr/bin/env bash
# TLS for the stand-in server (tests and start): a hosts file mapping every host the app names to 127.0.0.1,
# a self-signed certificate for those hosts, and a trust store holding it.
# usage: test-tls.sh <dir> <source dir>
set -euo pipefail
DIR=$1; SRC=$2; PW=changeit
mkdir -p "$DIR"
# The stand-in server listens on 127.0.0.1; a linked worktree's checkout gets an address of its own in
# 127.0.0.0/8, so that the tests of several checkouts can run at once.
ip=127.0.0.1
if [ -f "$SRC/../../../.git" ]; then ip=127.0.0.$(( $(cksum <<< "$SRC" | cut -d' ' -f1) % 200 + 2 )); fi
hosts=$(grep -rhoE 'https?://[a-zA-Z0-9.-]+\.[a-z]+' "$SRC" | sed -E 's#https?://##' | sort -u | tr '\n' ' ')
printf '%s localhost %s %s\n::1 localhost\n' "$ip" "$hosts" "$(hostname)" > "$DIR/hosts"
[ -f "$DIR/truststore.jks" ] && exit 0
san=$(for h in $hosts; do printf 'dns:%s,' "$h"; done)ip:127.0.0.1
keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=localhost" -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$DIR/server.p12" -storepass $PW -keypass $PW
keytool -exportcert -noprompt -alias server -keystore "$DIR/server.p12" -storepass $PW -rfc -file "$DIR/server.crt"
keytool -importcert -noprompt -alias server -file "$DIR/server.crt" \
  -storetype JKS -keystore "$DIR/truststore.jks" -storepass $PW
