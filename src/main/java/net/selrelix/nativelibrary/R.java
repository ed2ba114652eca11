package net.selrelix.nativelibrary;

public final class R
{
    private R()
    {
    }
}
