// Stand-in for Criteo's AdSize.
package com.criteo.publisher.model;

public final class AdSize
{
    private final int width;
    private final int height;

    public AdSize(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString()
    {
        return width + "x" + height;
    }
}
