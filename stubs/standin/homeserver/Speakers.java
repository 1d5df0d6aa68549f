// Stand-in of the home server (see HomeServer) for runs and tests on this machine: where a music
// speaker that the app's MusicApi binds stands in the home.
package standin.homeserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * MusicApi.bindBackgroundMusic binds a speaker (cmd 48, device type 57) by its MAC, with its id at
 * the music service as the payload's irDeviceId. The app keeps the answer's device under the uid
 * that the row carries and, when that uid is its main hub, loads the hub's data again; the room
 * pages list a hub's devices by room, and the speaker's page (MusicActivity) talks to the music
 * service through the row's irDeviceId. So the speaker stands among the hub's devices, in the
 * home's first room, named for its type, its MAC as extAddr; binding it again replaces that row.
 */
final class Speakers {

    static final int TYPE = 57;

    private Speakers() {
    }

    /** Moves the speaker's new device row (and its status) under the hub; returns the row. */
    static JsonObject place(Home home, JsonObject device, JsonElement payload) {
        String mac = Home.text(device, "uid");
        for (JsonObject old : home.find("device", "extAddr", mac)) {
            if (home.hubUid.equals(Home.text(old, "uid"))) {
                home.removeDevice(Home.text(old, "deviceId"));
            }
        }
        List<JsonObject> floors = home.find("floor", null, null);
        List<JsonObject> rooms = floors.isEmpty() ? floors : home.find("room", "floorId", Home.text(floors.get(0), "floorId"));
        device.addProperty("uid", home.hubUid);
        device.addProperty("roomId", rooms.isEmpty() ? "" : Home.text(rooms.get(0), "roomId"));
        device.addProperty("deviceName", "Background music");
        String irDeviceId = payload != null && payload.isJsonObject() ? Home.text(payload.getAsJsonObject(), "irDeviceId") : null;
        device.addProperty("irDeviceId", irDeviceId == null ? "" : irDeviceId);
        JsonObject status = home.statusOf(Home.text(device, "deviceId"));
        status.addProperty("uid", home.hubUid);
        home.put("deviceStatus", status);
        return home.put("device", device);
    }
}
