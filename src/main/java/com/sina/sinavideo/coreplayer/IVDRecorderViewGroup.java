package com.sina.sinavideo.coreplayer;

/**
 * The plugin's recorder view group, handed around by type only.
 */
public interface IVDRecorderViewGroup {
}
