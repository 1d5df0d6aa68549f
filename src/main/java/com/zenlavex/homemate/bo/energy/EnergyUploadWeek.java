/*
 * Per-week energy record: BaseEnergy plus its own id and a week string kept as yyyyww. The full
 * constructor passes the shared values to BaseEnergy, which marks the record active. Built with
 * the no-argument constructor, it stays inactive with energy "0" until the setters fill it.
 */
package com.zenlavex.homemate.bo.energy;

/**
 * 按周对应的耗能日志
 */
public class EnergyUploadWeek extends BaseEnergy {
    public static final transient String ENERGYUPLOADWEEKID = "energyUploadWeekId";
    public static final transient String WEEK = "week";

    private String energyUploadWeekId;
    /**
     * yyyyww
     */
    private String week;

    public EnergyUploadWeek() {
    }

    /**
     * Argument order differs from BaseEnergy's: the id and the week sit between userName and
     * energy.
     */
    public EnergyUploadWeek(String uid, String deviceId, String userName, String energyUploadWeekId, String week, String energy, int workingTime, int delFlag, Long updateTime) {
        super(uid, deviceId, userName, energy, workingTime, delFlag, updateTime);
        this.energyUploadWeekId = energyUploadWeekId;
        this.week = week;
    }

    public String getEnergyUploadWeekId() {
        return energyUploadWeekId;
    }

    public void setEnergyUploadWeekId(String energyUploadWeekId) {
        this.energyUploadWeekId = energyUploadWeekId;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    @Override
    public String toString() {
        // A space separates the week's own fields from BaseEnergy's text.
        return "EnergyUploadWeek{" +
                "energyUploadWeekId='" + energyUploadWeekId + '\'' +
                ", week='" + week + '\'' +
                '}' + " " + super.toString();
    }
}
