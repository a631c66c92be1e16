package loads;

import apptest.AppRunner;
import util.MyVariables;

class MyVariablesSet {
    static void token(AppRunner runner) {
        MyVariables.setUserToken(runner.server.driverToken(Screen.PHONE));
    }
}
