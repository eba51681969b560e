/*
 * Holds one process-wide set of key/value properties, created in a static initializer. These can
 * be loaded from and saved to a file named config.ini, resolved against the process working
 * directory. setConfig and getConfig touch only the in-memory copy, so changes outlive the process
 * only after storeConfig. readConfig adds file values over existing keys, and both file methods
 * return false on an I/O error.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class Config {

    private static Config configInstance;
    private String configurationFile = "config.ini";
    private Properties properties = new Properties();

    static {
        configInstance = new Config();
    }

    public static Config getConfigInstance () {
        return configInstance;
    }

    public boolean readConfig () {
        boolean success = false;

        try (FileInputStream in = new FileInputStream(configurationFile)) {
            properties.load( in );
            success = true;

        } catch (IOException e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }

    public boolean storeConfig () {
        boolean success = false;

        try (FileOutputStream out = new FileOutputStream(configurationFile)) {
            properties.store( out, null );
            success = true;

        } catch (IOException e) {
            System.out.println("Configuration error: " + e.getMessage());
        }

        return success;
    }
    
    public void setConfig (String key, String value) {
        properties.setProperty(key, value);
    }
    
    public String getConfig (String key) {
        return properties.getProperty(key);
    }
}
