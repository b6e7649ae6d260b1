/*
 * Holds one eagerly created instance whose methods write a verbose log line when a module is
 * turned on; billing is the only module reported here.
 */
package ru.pelraro.mrgservice;

/**
 * Notes in the log which of the SDK's parts the game has turned on.
 */
public class MRGSIntegrationCheck {
    private static final MRGSIntegrationCheck instance = new MRGSIntegrationCheck();

    public static MRGSIntegrationCheck getInstance() {
        return instance;
    }

    public void bankEnabled() {
        MRGSLog.vp("MRGSIntegrationCheck billing module enabled");
    }
}
