/*
 * Maps response statuses to the integer ids 0 to 2 and back. valueOfInteger returns the constant
 * whose getId equals the value and throws a RuntimeException for any other number, for example 3
 * or -1.
 */
package com.brisavan.zigzagapp2.enums;

public enum ResponseStatusEnum {
    Warning(0),

    Ok(1),

    Error(2);


    private final int id;

    ResponseStatusEnum(int id) {
        this.id = id;
    }

    public int getId() { return id; }

    public static ResponseStatusEnum valueOfInteger(int value){
        for (ResponseStatusEnum eitem : ResponseStatusEnum.class.getEnumConstants()) {
            if (eitem.getId()==value) {
                return eitem;
            }
        }
        throw new RuntimeException("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd -" + value + "\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
    }
}
