/*
 * Pairs a fault name with its suggested solution text. An object can be built empty and filled
 * through the setters, or built in one step with both values.
 */
package com.zenlavex.homemate.bo;

public class FaultDetection {

    private String faultName;

    private String faultSolution;


    public FaultDetection() {
    }

    public FaultDetection(String faultName, String faultSolution) {
        this.faultName = faultName;
        this.faultSolution = faultSolution;
    }

    public String getFaultName() {
        return faultName;
    }

    public void setFaultName(String faultName) {
        this.faultName = faultName;
    }

    public String getFaultSolution() {
        return faultSolution;
    }

    public void setFaultSolution(String faultSolution) {
        this.faultSolution = faultSolution;
    }

    @Override
    public String toString() {
        // Both values print without quotes, so a null shows as null.
        return "FaultDetection{" +
                "faultName=" + faultName +
                ", faultSolution=" + faultSolution +
                '}';
    }
}
