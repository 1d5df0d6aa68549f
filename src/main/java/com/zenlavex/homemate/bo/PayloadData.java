package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The "payload" of a door lock's property report or push: one door lock record.
 */
public class PayloadData extends DoorLockRecordData implements Serializable {
}
