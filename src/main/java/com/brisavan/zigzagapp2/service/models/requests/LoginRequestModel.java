/*
 * Holds the server address, login and password for a login call, in public fields that the
 * constructor fills.
 */
package com.brisavan.zigzagapp2.service.models.requests;

public class LoginRequestModel {

    public String Address;

    public String Login;

    public String Password;

    public LoginRequestModel(String address, String login, String password) {
        this.Address = address;
        this.Login = login;
        this.Password = password;
    }
}
