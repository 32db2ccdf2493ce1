# writes a small PNG: one solid filled circle (or square) of a colour on a transparent ground
import sys, zlib, struct
def png(path, rgb, size=48, shape='circle'):
    r, g, b = (int(rgb[i:i+2], 16) for i in (0, 2, 4))
    rows = b''
    c = (size - 1) / 2
    for y in range(size):
        row = b'\x00'
        for x in range(size):
            inside = shape == 'square' or (x - c) ** 2 + (y - c) ** 2 <= (size / 2) ** 2
            row += bytes((r, g, b, 255)) if inside else b'\x00\x00\x00\x00'
        rows += row
    def chunk(t, d): return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    data = b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', size, size, 8, 6, 0, 0, 0)) + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b'')
    open(path, 'wb').write(data)
if __name__ == '__main__':
    png(sys.argv[1], sys.argv[2], int(sys.argv[3]) if len(sys.argv) > 3 else 48, sys.argv[4] if len(sys.argv) > 4 else 'circle')
