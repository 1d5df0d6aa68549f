/*
 * Holds the command names for the music host device commands declared by MusicAppService, as
 * string constants named HOPECOMMAND_TYPE_. The values, not the constant names, are what goes on
 * the wire.
 */
package cn.alrevan.smarthomelib.app.type;

/**
 * 音乐设备命令的名称（命令JSON的"Cmd"字段，服务器在应答中原样带回）。
 */
public class HopeCommandType {
    public static final String HOPECOMMAND_TYPE_MUSICPAUSE = "MusicPause";
    public static final String HOPECOMMAND_TYPE_MUSICPLAY = "MusicPlay";
    public static final String HOPECOMMAND_TYPE_MUSICPREV = "MusicPrev";
    public static final String HOPECOMMAND_TYPE_MUSICNEXT = "MusicNext";
    public static final String HOPECOMMAND_TYPE_MUSICPLAYEX = "MusicPlayEx";
    public static final String HOPECOMMAND_TYPE_MUSICVOLUMEINC = "MusicVolumeInc";
    public static final String HOPECOMMAND_TYPE_MUSICVOLUMEDEC = "MusicVolumeDec";
    public static final String HOPECOMMAND_TYPE_MUSICVOLUMESET = "MusicVolumeSet";
    public static final String HOPECOMMAND_TYPE_MUSICCHANGEDSOURCE = "MusicChangedSource";
    public static final String HOPECOMMAND_TYPE_MUSICCHANGEMODE = "MusicChangeMode";
    /**
     * Constant names and values do not always match: RANDOM_PLAY carries "MusicRandomPlay",
     * MUSIC_SOUND_EFFECT carries "MusicSoundEffect" and SEEKPOSTION carries "SeekPosition". Search
     * by value when tracing a command.
     */
    public static final String HOPECOMMAND_TYPE_RANDOM_PLAY = "MusicRandomPlay";
    public static final String HOPECOMMAND_TYPE_MUSIC_SOUND_EFFECT = "MusicSoundEffect";
    public static final String HOPECOMMAND_TYPE_SEEKPOSTION = "SeekPosition";
    public static final String HOPECOMMAND_TYPE_QUERYMUSICLISTS = "QueryMusicLists";
    /**
     * QUERYSONGLIST carries "QuerySongsInList", the command for the songs of one named list.
     */
    public static final String HOPECOMMAND_TYPE_QUERYSONGLIST = "QuerySongsInList";
    public static final String HOPECOMMAND_TYPE_CREATEMUSICLIST = "CreateMusicList";
    public static final String HOPECOMMAND_TYPE_DELETEMUSICLIST = "DeleteMusicList";
    public static final String HOPECOMMAND_TYPE_ADDMUSIC = "AddMusic";
    public static final String HOPECOMMAND_TYPE_DELETEMUSIC = "DeleteMusic";
    public static final String HOPECOMMAND_TYPE_GETDEVICESONGINFOS = "GetDeviceSongInfos";
}
