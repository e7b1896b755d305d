/*
 * Payload whose only field is an access token string.
 */
package com.minerex.sannan.entity;

public class AuthMobileDto {
    public String accessToken;
}
