/*
 * Holds registerUser's result: the restore id the chat SDK reports and whether it differs from the
 * id the backend supplied.
 */
package com.selrelix.unity.freshchat;

public class RegistrationData
{
    private boolean _hasRestoreIdChanged = false;

    private String _restoreId = "";

    RegistrationData(boolean hasRestoreIdChanged, String restoreId)
    {
        _hasRestoreIdChanged = hasRestoreIdChanged;

        _restoreId = restoreId;
    }

    public boolean getHasRestoreIdChanged()
    {
        return _hasRestoreIdChanged;
    }

    public String getRestoreId()
    {
        return _restoreId;
    }
}
