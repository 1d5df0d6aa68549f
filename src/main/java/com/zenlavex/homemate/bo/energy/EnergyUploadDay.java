/*
 * Per-day energy record: BaseEnergy plus its own id and a day string kept as yyyyMMdd. The full
 * constructor hands the shared values to BaseEnergy, which marks the record active. The
 * no-argument constructor leaves it inactive with energy "0" until setters fill it.
 */
package com.zenlavex.homemate.bo.energy;

/**
 * 按天对应的耗能日志
 */
public class EnergyUploadDay extends BaseEnergy {
    public static final transient String ENERGYUPLOADDAYID = "energyUploadDayId";
    public static final transient String DAY = "day";

    private String energyUploadDayId;
    /**
     * yyyyMMdd
     */
    private String day;

    public EnergyUploadDay() {
    }

    /**
     * Argument order differs from BaseEnergy's: the id and the day sit between userName and
     * energy.
     */
    public EnergyUploadDay(String uid, String deviceId, String userName, String energyUploadDayId, String day, String energy, int workingTime, int delFlag, Long updateTime) {
        super(uid, deviceId, userName, energy, workingTime, delFlag, updateTime);
        this.energyUploadDayId = energyUploadDayId;
        this.day = day;
    }

    public String getEnergyUploadDayId() {
        return energyUploadDayId;
    }

    public void setEnergyUploadDayId(String energyUploadDayId) {
        this.energyUploadDayId = energyUploadDayId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    @Override
    public String toString() {
        // The day's own fields come first, then BaseEnergy's text.
        return "EnergyUploadDay{" +
                "energyUploadDayId='" + energyUploadDayId + '\'' +
                ", day='" + day + '\'' +

                '}' + "" + super.toString();
    }
}
