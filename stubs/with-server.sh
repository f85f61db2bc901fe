#!/usr/bin/env bash
# Runs a command with the back-office stand-in (stubs/server/, a stand-in for the scheme's servers) up.
#   stubs/with-server.sh CMD [ARGS...]      e.g. stubs/with-server.sh mvn -B test -Dtest=LoginTest
# 1. writes target/server/hosts: every host name the app's URLs name (src/main/java) and localhost -> $SERVER_IP
# 2. makes a self-signed certificate with all those names (and the IP) in its SAN (target/server/server.p12) and a
#    trust store holding it (target/server/truststore.p12); both are reused while the names and the IP stay the same
# 3. compiles stubs/server/*.java into target/server/classes
# 4. starts the stand-in on $SERVER_IP:80 and :443 (log: target/server/server.log) and waits until both accept
# 5. runs CMD with SERVER_ARGS exported (the -D settings that point a JVM at the hosts file and the trust store);
#    when CMD is mvn (or mvnw) it also gets -Dserver.args="$SERVER_ARGS" (the pom puts it into surefire's argLine)
# 6. stops the stand-in by its process id and exits with CMD's exit code.
# SERVER_IP defaults to 127.0.0.1; helpers working side by side each take their own 127.0.0.N. Only one stand-in
# can listen on one address: a second run for the same address waits for the first (lock in /tmp).
# Binding ports 80 and 443 needs root (as under CI).
set -euo pipefail
ROOT=$(cd "$(dirname "$0")/.." && pwd)
IP=${SERVER_IP:-127.0.0.1}
OUT=$ROOT/target/server
PASS=changeit
[ $# -gt 0 ] || { echo "usage: $0 CMD [ARGS...]" >&2; exit 2; }
mkdir -p "$OUT"

exec 9>"/tmp/with-server-$IP.lock"
if ! flock -n 9; then
  echo "with-server: another stand-in is running on $IP; waiting for it to finish" >&2
  flock 9
fi

# 1. hosts file
HOSTS=$( { grep -rhoE 'https?://[A-Za-z0-9.-]+' "$ROOT/src/main/java" 2>/dev/null | sed -E 's#^https?://##'; echo localhost; } \
  | tr 'A-Z' 'a-z' | grep -E '^[a-z0-9]([a-z0-9.-]*[a-z0-9])?$' | grep '[a-z]' | sort -u)
for h in $HOSTS; do echo "$IP $h"; done > "$OUT/hosts"

# 2. certificate and trust store
STAMP="$IP $(echo $HOSTS)"
if [ ! -f "$OUT/server.p12" ] || [ ! -f "$OUT/truststore.p12" ] || [ "$(cat "$OUT/cert.stamp" 2>/dev/null)" != "$STAMP" ]; then
  rm -f "$OUT/server.p12" "$OUT/truststore.p12" "$OUT/server.crt" "$OUT/cert.stamp"
  SAN=$(for h in $HOSTS; do printf 'dns:%s,' "$h"; done)ip:$IP
  keytool -genkeypair -alias server -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=localhost" -ext "SAN=$SAN" \
    -keystore "$OUT/server.p12" -storetype PKCS12 -storepass "$PASS" -keypass "$PASS" >/dev/null 2>&1
  keytool -exportcert -rfc -alias server -keystore "$OUT/server.p12" -storepass "$PASS" -file "$OUT/server.crt" >/dev/null 2>&1
  keytool -importcert -noprompt -alias server -file "$OUT/server.crt" -keystore "$OUT/truststore.p12" -storetype PKCS12 \
    -storepass "$PASS" >/dev/null 2>&1
  echo "$STAMP" > "$OUT/cert.stamp"
fi

# 3. compile
rm -rf "$OUT/classes"
javac -encoding UTF-8 -nowarn -d "$OUT/classes" "$ROOT"/stubs/server/*.java

# 4. start and wait
java -Dserver.ip="$IP" -cp "$OUT/classes" Server "$OUT/server.p12" "$PASS" "$ROOT/stubs/server" > "$OUT/server.log" 2>&1 9>&- &
PID=$!
stop() { kill "$PID" 2>/dev/null && wait "$PID" 2>/dev/null || true; }
trap stop EXIT
trap 'exit 130' INT TERM
up() { (exec 3<>"/dev/tcp/$IP/$1") 2>/dev/null; }
for i in $(seq 1 300); do
  if ! kill -0 "$PID" 2>/dev/null; then echo "with-server: the stand-in did not start:" >&2; cat "$OUT/server.log" >&2; exit 1; fi
  if up 80 && up 443; then break; fi
  [ "$i" -lt 300 ] || { echo "with-server: the stand-in is not listening on $IP:80/443" >&2; cat "$OUT/server.log" >&2; exit 1; }
  sleep 0.1
done
echo "with-server: stand-in up on $IP (pid $PID, log $OUT/server.log)" >&2

# 5. run the command
export SERVER_IP=$IP
export SERVER_ARGS="-Djdk.net.hosts.file=$OUT/hosts -Djavax.net.ssl.trustStore=$OUT/truststore.p12 -Djavax.net.ssl.trustStorePassword=$PASS"
set +e
case "$(basename "$1")" in
  mvn|mvnw) "$@" "-Dserver.args=$SERVER_ARGS" 9>&- ;;
  *) "$@" 9>&- ;;
esac
RC=$?
exit $RC
