package com.galsanix.wealthdoctor.entity;

public class CareUser {
}
