package plugin;

import com.tormedex.reader.model.DzFile;

import layout.ParseInfo;

/**
 * A chapter format: turns the chapter's file into blocks and chars.
 */
public interface Plugin {

    ParseInfo parse(DzFile file);
}
