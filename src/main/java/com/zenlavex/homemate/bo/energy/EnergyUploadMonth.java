/*
 * Per-month energy record: BaseEnergy plus its own id and a month string kept as yyyyMM. The full
 * constructor passes the shared values to BaseEnergy, which marks the record active. Built with
 * the no-argument constructor, it stays inactive with energy "0" until the setters fill it.
 */
package com.zenlavex.homemate.bo.energy;

/**
 * 按月对应的耗能日志
 */
public class EnergyUploadMonth extends BaseEnergy {
    public static final transient String ENERGYUPLOADMONTHID = "energyUploadMonthId";
    public static final transient String MONTH = "month";

    private String energyUploadMonthId;
    /**
     * yyyyMM
     */
    private String month;

    public EnergyUploadMonth() {
    }

    /**
     * Argument order differs from BaseEnergy's: the id and the month sit between userName and
     * energy.
     */
    public EnergyUploadMonth(String uid, String deviceId, String userName, String energyUploadMonthId, String month, String energy, int workingTime, int delFlag, Long updateTime) {
        super(uid, deviceId, userName, energy, workingTime, delFlag, updateTime);
        this.energyUploadMonthId = energyUploadMonthId;
        this.month = month;
    }

    public String getEnergyUploadMonthId() {
        return energyUploadMonthId;
    }

    public void setEnergyUploadMonthId(String energyUploadMonthId) {
        this.energyUploadMonthId = energyUploadMonthId;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }


    @Override
    public String toString() {
        // The month's own fields come first, then BaseEnergy's text.
        return "EnergyUploadMonth{" +
                "energyUploadMonthId='" + energyUploadMonthId + '\'' +
                ", month='" + month + '\'' +
                '}' + "" + super.toString();
    }
}
