package com.sollabex.sollabex;

/** 
  * Automatically generated file. DO NOT MODIFY
  */
public final class Manifest {
    public static final class permission {
        /**
         * Custom permission name, prefixed with the app package.
         */
        public static final String MAPS_RECEIVE="com.sollabex.sollabex.permission.MAPS_RECEIVE";
    }
}
