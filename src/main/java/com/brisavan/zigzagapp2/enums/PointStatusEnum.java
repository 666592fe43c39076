/*
 * Maps point statuses to fixed integer ids and back. valueOfInteger scans every constant and
 * throws a RuntimeException carrying the value when no id matches.
 */
package com.brisavan.zigzagapp2.enums;

public enum PointStatusEnum  {
    NoStatus(0),

    Worked(1),

    Executed(2),

    /**
     * The ids skip 3, so valueOfInteger(3) throws instead of returning a status.
     */
    Canceled(4),

    Skipped(5);


    private final int id;

    PointStatusEnum(int id) {
        this.id = id;
    }

    public int getId() { return id; }

    public static PointStatusEnum valueOfInteger(int value){
        for (PointStatusEnum ei : PointStatusEnum.class.getEnumConstants()) {
            if (ei.getId()==value) {
                return ei;
            }
        }
        throw new RuntimeException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd -" + value + "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    }
}
