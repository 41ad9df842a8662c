/*
 * Passes a path and name to ResourceFactory.createGroup and returns the ResourceGroup.
 */
package reader.util;

import layout.ResourceFactory;

import reader.core.ResourceGroup;

public class ResourceLookup
{
    public static ResourceGroup loadResource(String path, String name)
    {
        return ResourceFactory.createGroup(path, name);
    }
}
