/*
 * Carries a user's profile as strings for chat registration. Getters and setters store the fields,
 * getWhowBackendRestoreId turns an empty value into null, and getUserMetaData gathers most fields
 * into a key-value map that the bridge sends as user properties. Username, email and user id also
 * go straight onto the chat user, while score, email and the restore id stay out of the metadata
 * map.
 */
package com.selrelix.unity.freshchat;

import java.util.HashMap;
import java.util.Map;

public class UserData
{
    /**
     * Passed to identifyUser as the SDK's external id and also sent as the uid property.
     */
    private String _userId;

    private String _username;

    private String _email;

    /**
     * Kept and exposed by its getter but left out of getUserMetaData.
     */
    private String _score;

    private String _created;

    private String _languageCode;

    private String _appBundleId;

    /**
     * Supplied by the backend and compared against the SDK's restore id after registration.
     */
    private String _whowBackendRestoreId;

    private String _scoreId;

    private String _gender;

    private String _level;

    private String _casino;

    private String _registered;

    private String _walletSize;

    private String _averagePayment;

    private String _age;

    private String _status;

    private String _jackpotJoker;

    public String getUserId()
    {
        return _userId;
    }

    public void setUserId(String userId)
    {
        this._userId = userId;
    }

    public String getUsername()
    {
        return _username;
    }

    public void setUsername(String username)
    {
        this._username = username;
    }

    public String getEmail()
    {
        return _email;
    }

    public void setEmail(String email)
    {
        this._email = email;
    }

    public String getScore()
    {
        return _score;
    }

    public void setScore(String score)
    {
        this._score = score;
    }

    public String getCreated()
    {
        return _created;
    }

    public void setCreated(String created)
    {
        this._created = created;
    }

    public String getLanguageCode()
    {
        return _languageCode;
    }

    public void setLanguageCode(String languageCode)
    {
        this._languageCode = languageCode;
    }

    public String getAppBundleId()
    {
        return _appBundleId;
    }

    public void setAppBundleId(String appBundleId)
    {
        this._appBundleId = appBundleId;
    }

    public String getWhowBackendRestoreId()
    {
        // Comparing against the literal first keeps a null field from throwing; both null and
        // empty give null.
        if ("".equals(_whowBackendRestoreId)) {
            return null;
        }
        return _whowBackendRestoreId;
    }

    public void setWhowBackendRestoreId(String whowBackendRestoreId)
    {
        this._whowBackendRestoreId = whowBackendRestoreId;
    }

    public String getScoreId()
    {
        return _scoreId;
    }

    public void setScoreId(String scoreId)
    {
        this._scoreId = scoreId;
    }

    public String getGender()
    {
        return _gender;
    }

    public void setGender(String gender)
    {
        this._gender = gender;
    }

    public String getLevel()
    {
        return _level;
    }

    public void setLevel(String level)
    {
        this._level = level;
    }

    public String getCasino()
    {
        return _casino;
    }

    public void setCasino(String casino)
    {
        this._casino = casino;
    }

    public String getRegistered()
    {
        return _registered;
    }

    public void setRegistered(String registered)
    {
        this._registered = registered;
    }

    public String getWalletSize()
    {
        return _walletSize;
    }

    public void setWalletSize(String walletSize)
    {
        this._walletSize = walletSize;
    }

    public String getAveragePayment()
    {
        return _averagePayment;
    }

    public void setAveragePayment(String averagePayment)
    {
        this._averagePayment = averagePayment;
    }

    public String getAge()
    {
        return _age;
    }

    public void setAge(String age)
    {
        this._age = age;
    }

    public String getStatus()
    {
        return _status;
    }

    public void setStatus(String status)
    {
        this._status = status;
    }

    public String getJackpotJoker()
    {
        return _jackpotJoker;
    }

    public void setJackpotJoker(String jackpotJoker)
    {
        this._jackpotJoker = jackpotJoker;
    }

    /**
     * Builds a new map on each call, so edits to it do not change this object.
     */
    public Map<String, String> getUserMetaData()
    {
        Map<String, String> userMeta = new HashMap<>();
        // Some keys differ from the field names, such as Bundle for the bundle id and avgPayment
        // for the average payment. Unset fields are stored as null values, which HashMap accepts.
        userMeta.put("Bundle", this.getAppBundleId());
        userMeta.put("created", this.getCreated());
        userMeta.put("scoreId", this.getScoreId());
        userMeta.put("gender", this.getGender());
        userMeta.put("level", this.getLevel());
        userMeta.put("casino", this.getCasino());
        userMeta.put("registered", this.getRegistered());
        userMeta.put("walletSize", this.getWalletSize());
        userMeta.put("avgPayment", this.getAveragePayment());
        userMeta.put("age", this.getAge());
        userMeta.put("status", this.getStatus());
        userMeta.put("jackpotJoker", this.getJackpotJoker());

        // Language, username and user id are included here as well, so the username is sent both
        // as first name and as a property.
        userMeta.put("language", this.getLanguageCode());
        userMeta.put("username", this.getUsername());
        userMeta.put("uid", this.getUserId());

        return userMeta;
    }
}
