package app.settings;

/**
 * One entry of ConfigManager's shared map.
 */
public class ConfigValue {
}
