/*
 * Holds one eagerly created shared instance, returned by getInstance; updEnergyUploads ignores its
 * list and returns 0 for any input.
 */
package com.zenlavex.homemate.dao.energy;

import com.zenlavex.homemate.bo.energy.EnergyUpload;

import java.util.List;

public class EnergyUploadDao {

    private static EnergyUploadDao ourInstance = new EnergyUploadDao();

    public static EnergyUploadDao getInstance() {
        return ourInstance;
    }

    private EnergyUploadDao() {
    }

    public long updEnergyUploads(List<EnergyUpload> energyUploads) {
        return 0;
    }
}
