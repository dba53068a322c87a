package indi.shinado.piping.saas;

import java.util.Date;

/**
 * One row of a cloud table: read its fields, change them and save it back.
 */
public interface ISObject {

    String getObjectId();

    void setObjectId(String objectId);

    void setName(String table);

    String getString(String key);

    int getInt(String key);

    boolean getBoolean(String key);

    Date getDate(String key);

    void put(String key, Object value);

    void save(ISucceedCallback callback);
}
