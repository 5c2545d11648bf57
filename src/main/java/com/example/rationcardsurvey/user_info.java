/*
 * Static fields shared across the app, one value per process.
 */
package com.example.rationcardsurvey;

public class user_info {
    public static String user_id,user_nm,ulevel,panch_code,panch_nm,block_code,block_nm,dist_code,dist_nm;
}
