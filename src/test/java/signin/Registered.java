package signin;

import java.lang.reflect.Field;
import java.util.Map;

import backend.StandInServer;

/** Reads a field of the stand-in's record of a registered driver (what add_driver stored). */
final class Registered {
    private Registered() {
    }

    static String field(StandInServer server, String phone, String name) throws Exception {
        Field drivers = StandInServer.class.getDeclaredField("drivers");
        drivers.setAccessible(true);
        Object driver;
        synchronized (server) {
            driver = ((Map<?, ?>) drivers.get(server)).get(phone);
        }
        if (driver == null) return null;
        Field f = driver.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (String) f.get(driver);
    }
}
