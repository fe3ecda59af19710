/*
 * Stand-in for the agency backend's sign-in related calls (part of the stand-in server): agencies and
 * individuals of the signed-in user, app version check, device log, licence agreement and its acceptance.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class AppApi {
    private AppApi() {
    }

    static void register(StandInServer s) {
        s.route("/api/APP/GetICMAgencyListReslt", call -> {
            JsonObject user = s.first("users", "userName", call.json().get("Username").getAsString());
            return StandInServer.ok(user == null ? new JsonArray() : user.getAsJsonArray("agencies"));
        });

        s.route("/api/Icm/GetIndividuals", call -> {
            JsonObject user = s.first("users", "userName", call.user);
            JsonArray rows = new JsonArray();
            for (JsonElement e : s.table("individuals")) {
                JsonObject i = e.getAsJsonObject();
                if (i.getAsJsonArray("users").contains(user.get("userName"))) {
                    JsonObject row = i.deepCopy();
                    row.remove("users");
                    row.addProperty("userID", user.get("userID").getAsString());
                    rows.add(row);
                }
            }
            JsonObject items = new JsonObject();
            items.addProperty("userID", user.get("userID").getAsString());
            items.addProperty("showSMSConsent", user.get("showSMSConsent").getAsInt());
            items.add("individualData", rows);
            return StandInServer.ok(items);
        });

        s.route("/api/App/CheckVersion", call -> {
            JsonObject v = s.first("appVersions", "platform", call.json().get("platform").getAsString());
            return StandInServer.ok(v == null ? new JsonObject() : v);
        });

        s.route("/api/App/LogDevice", call -> {
            JsonObject device = call.json();
            device.addProperty("userName", call.user);
            s.table("devices").add(device);
            return StandInServer.ok(new JsonObject());
        });

        s.route("/api/App/GetBannerWithAgreementlDataList", call -> {
            String user = call.json().get("username").getAsString();
            JsonArray eula = new JsonArray();
            for (JsonElement e : s.table("eulaAgreements")) {
                JsonObject a = e.getAsJsonObject();
                if (!a.getAsJsonArray("acceptedBy").contains(new com.google.gson.JsonPrimitive(user))) {
                    JsonObject row = a.deepCopy();
                    row.remove("acceptedBy");
                    eula.add(row);
                }
            }
            JsonObject items = new JsonObject();
            items.add("bannerDetails_Reslt", s.table("banners"));
            items.add("eulaAgreement_Reslt", eula);
            return StandInServer.ok(items);
        });

        s.route("/api/App/SavEULAAcceptance", call -> {
            JsonObject body = call.json();
            JsonObject a = s.first("eulaAgreements", "eulaAgreementID", body.get("eulAgreementID").getAsInt());
            if (a == null) {
                return StandInServer.Reply.status(400, "No such agreement");
            }
            a.getAsJsonArray("acceptedBy").add(body.get("username").getAsString());
            return StandInServer.ok(new JsonObject());
        });
    }
}
