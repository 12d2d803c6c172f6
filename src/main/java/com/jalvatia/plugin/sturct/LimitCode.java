/*
 * Bundles a GameCastCode, a code string and a gid string behind plain getters and setters, with no
 * validation or derived state.
 */
package com.jalvatia.plugin.sturct;

public class LimitCode
{
    private GameCastCode gcc;

    private String code;

    public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public GameCastCode getGcc()
    {
        return gcc;
    }

    public void setGcc(GameCastCode gcc)
    {
        this.gcc = gcc;
    }

    public String getGid()
    {
        return gid;
    }

    public void setGid(String gid)
    {
        this.gid = gid;
    }

    private String gid;
}
