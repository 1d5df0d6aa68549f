/*
 * Plain record of an uploaded energy value, keyed by energyUploadId and carrying an int stamp, on
 * top of the BaseBo fields. It does not extend BaseEnergy, so it has no device id, working time or
 * active flag. The string constants name its fields.
 */
package com.zenlavex.homemate.bo.energy;

import com.zenlavex.homemate.bo.BaseBo;

public class EnergyUpload extends BaseBo {
    public static final transient String ENERGYUPLOADID = "energyUploadId";
    public static final transient String ENERGY = "energy";
    public static final transient String STAMP = "stamp";

    private String energyUploadId;
    /**
     * 耗电量
     */
    private String energy;
    /**
     * 唯一标志
     */
    private int stamp;

    public String getEnergyUploadId() {
        return energyUploadId;
    }

    public void setEnergyUploadId(String energyUploadId) {
        this.energyUploadId = energyUploadId;
    }

    public String getEnergy() {
        return energy;
    }

    public void setEnergy(String energy) {
        this.energy = energy;
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(int stamp) {
        this.stamp = stamp;
    }

    @Override
    public String toString() {
        // BaseBo's own toString is appended after the closing brace, so the inherited fields
        // follow this record's fields.
        return "EnergyUpload{" +
                "energyUploadId='" + energyUploadId + '\'' +
                ", energy='" + energy + '\'' +
                ", stamp='" + stamp + '\'' +
                '}' + super.toString();
    }
}
