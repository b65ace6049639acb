/*
 * Each constant stores its side length, which getValue returns unchanged: 36 or 44.
 */
package com.obrivel.enums;

/**
 * Button sizes, each with its side in dp.
 */
public enum UIButtonSize {
    UIBSize_Small(36),
    UIBSize_Medium(44);

    private int m_value;

    UIButtonSize(int a_value){
        m_value = a_value;
    }

    public int getValue(){
        return m_value;
    }
}
