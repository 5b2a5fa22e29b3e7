package com.galletro.datadirect.common;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertTrue;

import java.util.LinkedList;

import org.testng.annotations.Test;

public class CommonValidationsTest {

    private final CommonValidations val = new CommonValidations();

    @Test
    public void brandingFieldsKeepToTheirLimits() {
        assertFalse(val.validateFilePrefix("XY"));
        assertTrue(val.validateFilePrefix("X"));
        assertTrue(val.validateFilePrefix("X:"));
        assertTrue(val.ErrorString.contains("cannot contain special characters"));
        assertTrue(val.validateFilePrefix(null));
        assertFalse(val.validatePackagePrefix("p".repeat(64)));
        assertTrue(val.validatePackagePrefix("p".repeat(65)));
        assertTrue(val.validateSubprotocolPrefix("s".repeat(33)));
        assertTrue(val.validateMessagePrefix("m".repeat(33)));
        assertEquals(val.ErrorString, "Error: Message prefix cannot exceed 32 characters \n");
        assertFalse(val.validatePassword("w".repeat(255)));
        assertTrue(val.validatePassword("w".repeat(256)));
    }

    @Test
    public void registrationFieldsAndInstallDirectory() {
        assertFalse(val.validateSerialNumber("12345"));
        assertTrue(val.validateSerialNumber("abc"));
        assertTrue(val.validateSerialNumber("12a"));
        assertTrue(val.validateSerialNumber("0"));
        assertTrue(val.validateUserName(""));
        assertTrue(val.validateInstallDir(""));
        assertTrue(val.validateInstallDir("/opt/*"));
        assertFalse(val.validateInstallDir("/opt/p"));
    }

    @Test
    public void keyEntryRefusesBadTextDuplicatesAndControlNumbers() {
        assertTrue(val.validateKeyList("XYZ 12", "64", false));
        assertEquals(val.getValidateKeyErrorMsg().trim(), "Invalid License Key XYZ.  License Key can only contain digits and characters A-F and hyphen (-).");
        assertTrue(val.validateKeyList("", "64", false));
        assertTrue(val.validateKeyList("1A-2B", "64", true));
        assertTrue(val.getValidateKeyErrorMsg().startsWith("IPE Key is invalid.\nInvalid IPE Key format!"), val.getValidateKeyErrorMsg());
        LinkedList<String> keys = new LinkedList<>();
        assertTrue(val.doesKeyConflict("1", keys));
        assertFalse(val.doesKeyConflict("1", keys));
    }
}
