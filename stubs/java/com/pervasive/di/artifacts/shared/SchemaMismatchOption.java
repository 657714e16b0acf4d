// Stand-in for the engine's artifact enum SchemaMismatchOption: how a dataset whose schema differs is handled.
package com.pervasive.di.artifacts.shared;

public enum SchemaMismatchOption {
    error, use_map, use_connection_match_by_name, use_connection_match_by_position
}
