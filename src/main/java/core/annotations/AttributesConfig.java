package core.annotations;

/**
 * Created by each android test class; it holds no settings of its own.
 */
public class AttributesConfig {
}
