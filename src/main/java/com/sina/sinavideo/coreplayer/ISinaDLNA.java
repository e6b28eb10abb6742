package com.sina.sinavideo.coreplayer;

/**
 * The plugin's DLNA class, held by type only.
 */
public interface ISinaDLNA {
}
