#!/usr/bin/env bash
# Starts the app the way its users run it, with Robolectric as the device: the stand-in sports
# data server (stubs/, its sample data in stubs/data/sports) runs on this machine, and the app's
# launcher is opened with the stand-in card host registered. Prints what the launcher shows,
# writes a screenshot (target/launcher.png, or the path given) and prints the posted card.
set -euo pipefail
cd "$(dirname "$0")"
. build/classpath.sh
url=$(sed -n 's/^base_url=//p' src/main/assets/apikey.properties)
port=$(echo "$url" | sed -E 's#.*:([0-9]+)/?$#\1#')
user=$(sed -n 's/^api_username=//p' src/main/assets/apikey.properties)
pass=$(sed -n 's/^api_password=//p' src/main/assets/apikey.properties)
java -cp "$CP" standin.server.SportsDataServer stubs/data/sports "$port" "$user" "$pass" &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 50); do (exec 3<>/dev/tcp/127.0.0.1/"$port") 2>/dev/null && break; sleep 0.2; done
java "${JAVA_OPTS[@]}" -cp "$CP" com.ixlalor.opsports.start.Start "$@"
